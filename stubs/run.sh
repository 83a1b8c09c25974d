#!/usr/bin/env bash
# Starts what the app talks to (the API replacement; the chat server when prosody is installed),
# then the app in MicroEmulator's window. Without a display, run it under: xvfb-run -a
set -eu
cd "$(dirname "$0")/.."
mvn -q -B compile
# the phone's photo folder (MicroEmulator's file system) with a few pictures to upload
mkdir -p "$HOME/.microemulator/filesystem/c/photos" "$HOME/.microemulator/filesystem/e"
cp stubs/device/photos/*.jpg "$HOME/.microemulator/filesystem/c/photos/"
java stubs/api/ApiServer.java 18080 stubs/api/data.txt &
api=$!
trap 'kill $api' EXIT
if command -v prosody >/dev/null; then
  bash stubs/chat/start.sh "$PWD/target/chat"
fi
sleep 3
mvn -q exec:exec
