#!/bin/bash
# Makes the two web pages the viewers unzip from the assets and serve on 127.0.0.1 (FileShareServer serves
# <cache>/<folder>/index.html at "/"), from the npm packages, pinned:
#   src/main/assets/markdown.zip  markdown/  (MarkdownViewerActivity: runs marked('<text>') into #content)
#   src/main/assets/heif.zip      heif/      (HEIFViewerActivity: runs loadHeif('/?k=<key>'); bridge "heif")
# Needs npm (registry) and zip. Run from anywhere: scripts/web-assets.sh
set -e
MARKED=18.4.2
LIBHEIF=1.19.8
cd "$(dirname "$0")/.."
A=$PWD/src/main/assets
T=$(mktemp -d); trap 'rm -rf "$T"' EXIT
cd "$T"
npm pack -q "marked@$MARKED" "libheif-js@$LIBHEIF" > /dev/null
mkdir marked libheif markdown heif
tar xzf "marked-$MARKED.tgz" -C marked --strip-components=1
tar xzf "libheif-js-$LIBHEIF.tgz" -C libheif --strip-components=1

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

find markdown heif -exec touch -d "2000-01-01 00:00:00 UTC" {} +
rm -f "$A/markdown.zip" "$A/heif.zip"
zip -q -X -9 -r "$A/markdown.zip" markdown
zip -q -X -9 -r "$A/heif.zip" heif
ls -l "$A/markdown.zip" "$A/heif.zip"
