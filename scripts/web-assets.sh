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
# Needs npm (registry) and zip. Run from anywhere: scripts/web-assets.sh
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

find markdown heif -exec touch -d "2000-01-01 00:00:00 UTC" {} +
rm -f "$A/markdown.zip" "$A/heif.zip"
zip -q -X -9 -r "$A/markdown.zip" markdown
zip -q -X -9 -r "$A/heif.zip" heif
ls -l "$A/markdown.zip" "$A/heif.zip"; du -sh "$SH"
