#!/bin/bash
# Regenerates the parse tables of swdl.Parser.APParser, SWDepParser and SWCompParser from the grammars here
# with JavaCUP 0.10k and pastes only the three table strings into the existing parser classes (their actions
# and user code stay as they are). Run from the repository root; needs the generator in the local Maven
# repository (cd /tmp && mvn dependency:get -Dartifact=edu.princeton.cup:java-cup:10k).
set -euo pipefail
CUP=${CUP_JAR:-$HOME/.m2/repository/edu/princeton/cup/java-cup/10k/java-cup-10k.jar}
SRC=$(pwd)/src/main/java/swdl/Parser
GRAMMARS=$(pwd)/src/main/cup
TMP=$(mktemp -d); trap 'rm -rf "$TMP"' EXIT
for spec in APParser:APSym:1 SWDepParser:SWDepSym:3 SWCompParser:SWCompSym:10; do
  IFS=: read -r parser sym expect <<< "$spec"
  (cd "$TMP" && java -cp "$CUP" java_cup.Main -parser "$parser" -symbols "$sym" -expect "$expect" \
      < "$GRAMMARS/$parser.cup" > "$parser.log" 2>&1) || { cat "$TMP/$parser.log"; exit 1; }
  python3 - "$TMP/$parser.java" "$SRC/$parser.java" <<'PY'
import re, sys
gen, dst = (open(f, encoding='utf-8').read() for f in sys.argv[1:3])
for t in ('_production_table', '_action_table', '_reduce_table'):
    pat = re.compile(r'(' + t + r'[\[\]]*\s*=\s*unpackFromStrings\(new String\[\]\s*\{)(.*?)(\}\))', re.S)
    table = pat.search(gen).group(2)
    dst = pat.sub(lambda m: m.group(1) + table + m.group(3), dst, count=1)
open(sys.argv[2], 'w', encoding='utf-8').write(dst)
PY
  echo "$parser: $(grep -E 'conflicts? detected' "$TMP/$parser.log")"
done
