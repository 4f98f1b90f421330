#!/usr/bin/env bash
# Starts the program here: builds it, starts the stand-in server (stubs/server), then runs the app in
# Robolectric (launcher/java), which reads the user's commands from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
CP="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$CP" stub.server.StubServer >target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break; sleep 0.2; done
# screenshots need native graphics, whose runtime has no Linux Arm build
GFX=""
[ "$(uname -m)" = x86_64 ] && GFX=-Drobolectric.graphicsMode=NATIVE
java $(cat target/app-jvm.args) $GFX -cp "$CP" com.renlenex.onebyone.launcher.Launcher
