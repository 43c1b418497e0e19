#!/usr/bin/env bash
# Starts the chat server for the tests (see prosody.cfg.lua) and waits for its port. The API server makes the members'
# chat accounts (apiserver.RoutesSocial.chatAccount).
set -e
cfg="$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
mkdir -p /tmp/prosody-chat/data
pid=/tmp/prosody-chat/prosody.pid
[ -f "$pid" ] && kill -0 "$(cat "$pid")" 2>/dev/null || prosody --config "$cfg" -D
for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/15222) 2>/dev/null && exit 0; sleep 0.2; done
echo "prosody did not start: see /tmp/prosody-chat/prosody.log" >&2; exit 1
