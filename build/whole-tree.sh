#!/usr/bin/env bash
# Compiles every file of src/main/java (the left-out list ignored) and prints the errors left, per file.
# javac runs first and does not stop the build, then kotlinc; until the Kotlin files compile, javac also
# reports the Java files' uses of Kotlin classes. Usage: build/whole-tree.sh [build dir] (default target/whole)
cd "$(dirname "$0")/.."
dir=${1:-target/whole}
mkdir -p "$dir"
log="$dir/whole-tree.log"
mvn -B -q -Pwhole-tree -DbuildDir="$PWD/$dir" compile > "$log" 2>&1
grep -E '^\[ERROR\] .*\.(java|kt)' "$log" | sort -u | sed -E 's#^\[ERROR\] (file://)?##; s#^.*/(src|stubs/java|generated-sources/r)/##; s#[:\[].*##' \
  | sort | uniq -c | sort -rn > "$dir/errors-per-file.txt"
cat "$dir/errors-per-file.txt"
echo "files with errors: $(wc -l < "$dir/errors-per-file.txt"), errors: $(awk '{s+=$1} END {print s+0}' "$dir/errors-per-file.txt")  (log: $log)"
