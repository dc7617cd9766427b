#!/usr/bin/env bash
# Starts the stand-in game client with the mod and the loader agent (build the stubs first, see
# README). Chat lines come on standard input; the players named as arguments (Steve and Alex when
# none are) are in the tab list; the game folder is run/.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/client.classpath </dev/null >&2
classpath=$(cat target/client.classpath)
agent=$(tr ':' '\n' <<<"$classpath" | grep nicks-stubs)
[ $# -gt 0 ] || set -- Steve Alex
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -javaagent:"$agent" -DgameDir=run -cp "target/classes:$classpath" \
    net.minecraft.client.main.Main "$@"
