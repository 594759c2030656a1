#!/usr/bin/env bash
# Runs in generate-sources: copies src/main/java and stubs/ to <dest>, then removes the files named
# after <dest> (the pom's one exclusion list of first-commit files not yet in the build).
# usage: sources.sh <dest> [excluded-path ...]   (cwd = project basedir)
set -euo pipefail
dest=$1; shift
rm -rf "$dest"; mkdir -p "$dest"; dest=$(cd "$dest" && pwd)
cp -a src/main/java/. "$dest/"
[ -d stubs ] && (cd stubs && find . \( -name '*.java' -o -name '*.kt' \) -print0 | xargs -0 -r cp -a --parents -t "$dest")
for f in "$@"; do
  rel=${f#src/main/java/}
  [ -e "$dest/$rel" ] || { echo "sources.sh: excluded file not found: $f" >&2; exit 1; }
  rm -f "$dest/$rel"
done
echo "sources: $(find "$dest" -name '*.java' -o -name '*.kt' | wc -l) files, $# excluded"
