#!/usr/bin/env bash
# The start command: starts the content stand-in on this machine, launches the app in Robolectric
# and runs the given steps, e.g.  ./run-app.sh "tap:Accept all" tab:categories back settings
# After each step it prints the visible texts and WebView addresses and writes target/screens/NN-step.png.
set -euo pipefail
cd "$(dirname "$0")"
port=8765
mkdir -p target
python3 stubs/content_server.py --port "$port" 2>target/content-server.log &
server=$!
trap 'kill $server 2>/dev/null' EXIT
steps=$(IFS='|'; echo "$*")
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dport="$port" -Dsteps="$steps" \
  -DtrimStackTrace=false -Dsurefire.useFile=false | grep -v '^\[\|^Android SDK'

