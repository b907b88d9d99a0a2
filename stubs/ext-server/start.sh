#!/bin/sh
# Starts the ext-server stand-in (see the top of ExtServerStub.java): https proxy on 18443, plain http on 18089,
# key and trust stores in /tmp/eco-ext-stub. Extra arguments: --proxy-port N --http-port N --dir DIR
exec java "$(dirname "$0")/ExtServerStub.java" "$@"
