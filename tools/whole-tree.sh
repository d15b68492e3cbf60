#!/usr/bin/env bash
# Compiles the whole first-commit tree (profile "whole") and prints the error count and the missing
# symbols, most used first: the progress figure until the whole tree compiles.
# Usage: tools/whole-tree.sh [BUILD_DIR]   (default target-whole; the full log is BUILD_DIR/whole.log)
set -u
cd "$(dirname "$0")/.."
dir=${1:-$PWD/target-whole}
mkdir -p "$dir"
mvn -B -Pwhole -Dbuild.dir="$dir" compile > "$dir/whole.log" 2>&1
sed 's/\x1b\[[0-9;]*m//g' "$dir/whole.log" | awk '
  /^\[ERROR\] \/.*\.java:\[/ { n++; file=$2; next }
  /^\[ERROR\] *symbol: / { sub(/^\[ERROR\] *symbol: */, ""); sym[$0]++ }
  END {
    for (s in sym) printf "%6d  %s\n", sym[s], s | "sort -rn"
    close("sort -rn")
    printf "errors: %d\n", n
  }'
