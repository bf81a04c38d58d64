#!/usr/bin/env bash
# Starts the server stand-in (stubs/server.py) on port 8000 and the app's launcher activity under
# Robolectric, prints what the first screen shows, then stops the server.
set -eu
cd "$(dirname "$0")/.."
mkdir -p target
python3 stubs/server.py 8000 > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
