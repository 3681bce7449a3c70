#!/bin/bash
# Makes the stand-in server's key store (once): a self-signed key for every host in stubs/server/hosts.
# The app trusts it through -Djavax.net.ssl.trustStore; the server serves HTTPS with it.
ks=${1:-target}/stub-server.jks
[ -f $ks ] && exit 0
mkdir -p ${1:-target}
san=$(awk '/^127/ {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/server/hosts)
keytool -genkeypair -keystore $ks -storepass changeit -keypass changeit -alias stub -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=stub-server -ext "SAN=$san" -storetype JKS >/dev/null 2>&1
