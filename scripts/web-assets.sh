#!/bin/bash
# Makes the two web pages the viewers unzip from the assets and serve on 127.0.0.1 (FileShareServer serves
# <cache>/<folder>/index.html at "/"), from the npm packages, pinned:
#   src/main/assets/markdown.zip  markdown/  (MarkdownViewerActivity: runs marked('<text>') into #content)
#   src/main/assets/heif.zip      heif/      (HEIFViewerActivity: runs loadHeif('/?k=<key>'); bridge "heif")
# and the folder of SyntaxHighlighter 3's names that Syntaxhighlighter's page loads (its base URL is
# file:///android_asset/syntaxhighlighter_3.0.83/vfishv.html), the highlighting done by highlight.js:
#   src/main/assets/syntaxhighlighter_3.0.83/  scripts/shCore.js (highlight.js and the SyntaxHighlighter
#     calls the page makes), scripts/shBrush*.js (each brush's highlight.js language under the brush's
#     names), styles/shCoreDefault.css (highlight.js's default theme), vfishv.html
# and the HTTP server's web page, written here (NorvaVanServer2 unzips it into <cache> and sends "/" to
# <cache>/norvaVan/index.html; the page speaks to its connector /f.jsp), with the server's icon:
#   src/main/assets/norvaVan.zip  norvaVan/  (index.html, main.js, pw.html, auth_en.jpg)
#   src/main/assets/favicon.ico
# Needs npm (registry), zip and a JDK. Run from anywhere: scripts/web-assets.sh
set -e
MARKED=18.4.2
LIBHEIF=1.19.8
HLJS=11.12.0
cd "$(dirname "$0")/.."
A=$PWD/src/main/assets
T=$(mktemp -d); trap 'rm -rf "$T"' EXIT
cd "$T"
npm pack -q "marked@$MARKED" "libheif-js@$LIBHEIF" "@highlightjs/cdn-assets@$HLJS" > /dev/null
mkdir marked libheif markdown heif hljs
tar xzf "marked-$MARKED.tgz" -C marked --strip-components=1
tar xzf "libheif-js-$LIBHEIF.tgz" -C libheif --strip-components=1
tar xzf "highlightjs-cdn-assets-$HLJS.tgz" -C hljs --strip-components=1

cp marked/lib/marked.umd.js markdown/marked.js
cp marked/LICENSE markdown/LICENSE.marked
cat > markdown/index.html <<'EOF'
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<style>
body { margin: 0; padding: 8px 16px; font-family: sans-serif; line-height: 1.5; word-wrap: break-word; }
img { max-width: 100%; }
pre { overflow-x: auto; background: #f4f4f4; padding: 8px; }
table { border-collapse: collapse; }
th, td { border: 1px solid #ccc; padding: 4px 8px; }
</style>
<script src="marked.js"></script>
<script>
// The viewer calls marked(text); the package's browser build exports it as marked.marked.
marked = marked.marked;
</script>
</head>
<body>
<div id="content"></div>
</body>
</html>
EOF

cp libheif/libheif-wasm/libheif-bundle.js heif/libheif.js
cp libheif/LICENSE heif/LICENSE.libheif-js
cp libheif/libheif-wasm/LICENSE heif/LICENSE.libheif
cat > heif/index.html <<'EOF'
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<style>
body { margin: 0; text-align: center; font-family: sans-serif; }
canvas { max-width: 100%; }
</style>
<script src="libheif.js"></script>
</head>
<body>
<canvas id="image" width="0" height="0"></canvas>
<p id="status"></p>
<script>
var lib;
var decoderReady = new Promise(function (resolve) {
  lib = libheif({ onRuntimeInitialized: resolve });
});

// Called by the viewer with the URL the local server sends the HEIF file at: decodes its first
// image, draws it, and hands it to the app as a PNG data URL (bridge "heif", setData).
function loadHeif(url) {
  var status = document.getElementById('status');
  var bytes = fetch(url).then(function (r) {
    if (!r.ok) throw new Error('HTTP ' + r.status);
    return r.arrayBuffer();
  });
  Promise.all([decoderReady, bytes]).then(function (v) {
    var images = new lib.HeifDecoder().decode(new Uint8Array(v[1]));
    if (!images || !images.length) throw new Error('no image in file');
    var image = images[0];
    var w = image.get_width(), h = image.get_height();
    var canvas = document.getElementById('image');
    canvas.width = w;
    canvas.height = h;
    var ctx = canvas.getContext('2d');
    var data = ctx.createImageData(w, h);
    return new Promise(function (resolve, reject) {
      image.display(data, function (shown) {
        if (!shown) return reject(new Error('HEIF decoding failed'));
        ctx.putImageData(shown, 0, 0);
        resolve(canvas);
      });
    });
  }).then(function (canvas) {
    if (window.heif) window.heif.setData(canvas.toDataURL('image/png'));
  }).catch(function (e) {
    status.textContent = String(e);
  });
}
</script>
</body>
</html>
EOF

SH=$A/syntaxhighlighter_3.0.83
rm -rf "$SH"; mkdir -p "$SH/scripts" "$SH/styles"
cp hljs/LICENSE "$SH/LICENSE.highlight.js"
cp hljs/styles/default.min.css "$SH/styles/shCoreDefault.css"
{ cat hljs/highlight.min.js; cat <<'EOF'

// The calls SyntaxHighlighter 3's page makes: its brush scripts name their language in brushes, and
// all() highlights, once the page has loaded, each <pre class="brush: NAME;"> whose brush is known.
var SyntaxHighlighter = {
  brushes: {},
  all: function () {
    window.addEventListener('load', SyntaxHighlighter.highlight);
  },
  highlight: function () {
    var pres = document.getElementsByTagName('pre');
    for (var i = 0; i < pres.length; i++) {
      var brush = /brush:\s*([^;\s]+)/.exec(pres[i].className);
      var language = brush && SyntaxHighlighter.brushes[brush[1]];
      if (!language) continue;
      pres[i].innerHTML = hljs.highlight(pres[i].textContent, { language: language }).value;
      pres[i].className += ' hljs';
    }
  }
};
EOF
} > "$SH/scripts/shCore.js"
# Each line: brush script, its highlight.js language (added unless highlight.min.js holds it), the brush names.
while read -r script language names; do
  { grep -q "grmr_$language\b" hljs/highlight.min.js || cat "hljs/languages/$language.min.js"
    for n in $names; do echo "SyntaxHighlighter.brushes['$n'] = '$language';"; done; } > "$SH/scripts/$script.js"
done <<'EOF'
shBrushAS3 actionscript as3
shBrushAppleScript applescript applescript
shBrushBash bash bash
shBrushColdFusion xml cf
shBrushCSharp csharp csharp
shBrushCpp cpp cpp
shBrushCss css css
shBrushDelphi delphi delphi
shBrushDiff diff diff
shBrushErlang erlang erl
shBrushGroovy groovy groovy
shBrushJScript javascript js
shBrushJava java java
shBrushJavaFX java jfx
shBrushPerl perl perl
shBrushPhp php php
shBrushPlain plaintext plain
shBrushPowerShell powershell ps
shBrushPython python py
shBrushRuby ruby rails
shBrushSass scss sass scss
shBrushScala scala scala
shBrushSql sql sql
shBrushVb vbnet vb
shBrushXml xml xml
EOF
# The page the viewer names as its base: the same highlighter, with nothing to show.
cat > "$SH/vfishv.html" <<'EOF'
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<link type="text/css" rel="stylesheet" href="styles/shCoreDefault.css"/>
<script src="scripts/shCore.js"></script>
<script>SyntaxHighlighter.all();</script>
</head>
<body>
</body>
</html>
EOF
find "$SH" -exec touch -d "2000-01-01 00:00:00 UTC" {} +

mkdir norvaVan
cat > norvaVan/index.html <<'EOF'
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Files</title>
<link rel="icon" href="/favicon.ico">
<style>
body { margin: 0; padding: 8px 16px; font-family: sans-serif; }
#path { font-weight: bold; }
ul { list-style: none; padding: 0; }
li { display: flex; align-items: center; padding: 4px 0; border-bottom: 1px solid #eee; }
li img { width: 32px; height: 32px; object-fit: contain; margin-right: 8px; }
li a { flex: 1; color: #1565c0; text-decoration: none; word-break: break-all; }
li span { color: #777; margin-left: 8px; white-space: nowrap; }
</style>
</head>
<body>
<p id="path"></p>
<form id="upload" hidden><input type="file" id="files" multiple> <button type="submit">Upload</button></form>
<p id="status"></p>
<ul id="list"></ul>
<script src="main.js"></script>
</body>
</html>
EOF
cat > norvaVan/main.js <<'EOF'
// The page of the phone's HTTP server: lists a folder of the shared root, opens its subfolders,
// downloads its files and uploads into it, through the server's connector (elFinder's commands).
// The server puts the upload port's connector in at the marker below when it takes uploads there.
var opts = {
    url: '/f.jsp'
    //urlUpload
};
var cwd = null;

function status(text) {
    document.getElementById('status').textContent = text || '';
}

// GET sends a query to the connector, POST a form to the upload connector; done gets the JSON reply.
function request(method, body, done) {
    var xhr = new XMLHttpRequest();
    xhr.open(method, method === 'GET' ? opts.url + '?' + body : (opts.urlUpload || opts.url));
    xhr.onload = function () {
        var reply;
        try {
            reply = JSON.parse(xhr.responseText);
        } catch (e) {
            return status(xhr.status + ' ' + xhr.responseText);
        }
        if (reply.error) {
            return status(reply.error);
        }
        done(reply);
    };
    xhr.onerror = function () { status('no connection'); };
    xhr.send(method === 'GET' ? null : body);
}

function size(n) {
    var units = ['B', 'KB', 'MB', 'GB', 'TB'], i = 0;
    for (; n >= 1024 && i < units.length - 1; i++) n /= 1024;
    return (i ? n.toFixed(1) : n) + ' ' + units[i];
}

function row(file, label) {
    var li = document.createElement('li');
    var img = document.createElement('img');
    img.src = '/tmb?k=' + file.tmb;
    var a = document.createElement('a');
    a.textContent = label || file.name;
    if (file.mime === 'directory') {
        a.href = '#';
        a.onclick = function () { open(file.hash); return false; };
    } else {
        a.href = opts.url + '?cmd=file&download=1&target=' + file.hash;
        a.setAttribute('download', file.name);
    }
    li.appendChild(img);
    li.appendChild(a);
    if (file.mime !== 'directory') {
        var s = document.createElement('span');
        s.textContent = size(file.size);
        li.appendChild(s);
    }
    return li;
}

// Shows the folder the connector opened: a row to its parent, then its folders and files by name.
function show(reply) {
    cwd = reply.cwd;
    var disabled = (reply.options && reply.options.disabled) || [];
    document.getElementById('upload').hidden = disabled.indexOf('upload') >= 0;
    document.getElementById('path').textContent = (reply.options && reply.options.path) || cwd.name;
    var list = document.getElementById('list');
    list.innerHTML = '';
    if (cwd.phash && !cwd.isroot) {
        list.appendChild(row({mime: 'directory', hash: cwd.phash, tmb: cwd.tmb}, '..'));
    }
    var files = reply.files.filter(function (f) { return f.phash === cwd.hash; });
    files.sort(function (a, b) {
        var da = a.mime === 'directory', db = b.mime === 'directory';
        return da !== db ? (da ? -1 : 1) : a.name.localeCompare(b.name);
    });
    files.forEach(function (f) { list.appendChild(row(f)); });
    status('');
}

function open(hash, init) {
    request('GET', 'cmd=open&target=' + encodeURIComponent(hash || '') + (init ? '&init=1' : ''), show);
}

document.getElementById('upload').onsubmit = function () {
    var chosen = document.getElementById('files').files;
    if (!cwd || !chosen.length) return false;
    var form = new FormData();
    form.append('cmd', 'upload');
    form.append('target', cwd.hash);
    for (var i = 0; i < chosen.length; i++) form.append('upload[]', chosen[i], chosen[i].name);
    status('uploading ' + chosen.length + ' file(s)...');
    request('POST', form, function () {
        document.getElementById('files').value = '';
        open(cwd.hash);
    });
    return false;
};

open('', true);
EOF
cat > norvaVan/pw.html <<'EOF'
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Password</title>
<link rel="icon" href="/favicon.ico">
<style>
body { margin: 0; padding: 32px 16px; font-family: sans-serif; text-align: center; }
input, button { font-size: 1.1em; padding: 6px; margin: 4px; }
</style>
</head>
<body>
<form method="post" action="/password.do">
<p>This folder is protected by a password.</p>
<input type="password" name="password" autofocus> <button type="submit">OK</button>
</form>
</body>
</html>
EOF
# Placeholders, one solid shape each: the picture of the authorization page (the phone asks its user to
# accept the browser) and the server's icon (an ICO holding one PNG).
cat > Art.java <<'EOF'
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import javax.imageio.ImageIO;

public class Art {
    public static void main(String[] args) throws Exception {
        BufferedImage jpg = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = jpg.createGraphics();
        g.setColor(new Color(0xeceff1));
        g.fillRect(0, 0, 320, 160);
        g.setColor(new Color(0x1e88e5));
        g.fillRoundRect(110, 20, 100, 120, 24, 24);
        ImageIO.write(jpg, "jpg", new File(args[0]));

        BufferedImage icon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        g = icon.createGraphics();
        g.setColor(new Color(0x1e88e5));
        g.fillOval(2, 2, 28, 28);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(icon, "png", png);
        ByteBuffer head = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        head.putShort((short) 0).putShort((short) 1).putShort((short) 1);
        head.put((byte) 32).put((byte) 32).put((byte) 0).put((byte) 0).putShort((short) 1).putShort((short) 32)
                .putInt(png.size()).putInt(22);
        try (FileOutputStream out = new FileOutputStream(args[1])) {
            out.write(head.array());
            png.writeTo(out);
        }
    }
}
EOF
java Art.java norvaVan/auth_en.jpg "$A/favicon.ico"

find markdown heif norvaVan -exec touch -d "2000-01-01 00:00:00 UTC" {} +
rm -f "$A/markdown.zip" "$A/heif.zip" "$A/norvaVan.zip"
zip -q -X -9 -r "$A/markdown.zip" markdown
zip -q -X -9 -r "$A/heif.zip" heif
zip -q -X -9 -r "$A/norvaVan.zip" norvaVan
ls -l "$A/markdown.zip" "$A/heif.zip" "$A/norvaVan.zip" "$A/favicon.ico"; du -sh "$SH"
