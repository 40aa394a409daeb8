#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}   $3 = list of files not built yet
# Copies src/main/java to target/src-built, leaving out the files named in $3 and in
# src/build/left-out.txt (paths relative to src/main/java; '#' starts a comment).
set -euo pipefail
BASE=$1; T=$2; LIST=$3
rm -rf "$T/src-built"
mkdir -p "$T"
cp -r "$BASE/src/main/java" "$T/src-built"
for f in "$LIST" "$BASE/src/build/left-out.txt"; do
  [ -f "$f" ] || continue
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$f" | while read -r p; do
    if [ -n "$p" ]; then rm -f "$T/src-built/$p"; fi
  done
done
exit 0
