#!/usr/bin/env bash
# Makes the TLS key of the stand-in SDK server (stubs/server/sdkserver/SdkServer.java) and a
# client truststore that trusts it. Run from the project root. Idempotent: keeps existing files.
#   target/server.p12      server key + certificate (PKCS12, password changeit)
#   target/server.pem      the certificate (e.g. for curl --cacert)
#   target/truststore.p12  the certificate as a trusted entry (PKCS12, password changeit)
set -euo pipefail
KEYTOOL="${JAVA_HOME:+$JAVA_HOME/bin/}keytool"
mkdir -p target
if [ ! -f target/server.p12 ]; then
  rm -f target/server.pem target/truststore.p12
  "$KEYTOOL" -genkeypair -keyalg RSA -keysize 2048 -alias server -storetype PKCS12 \
    -keystore target/server.p12 -storepass changeit -keypass changeit -validity 3650 \
    -dname CN=api.gamesdk.example -ext SAN=dns:api.gamesdk.example,dns:api.example,dns:api.sdk-host.example
fi
if [ ! -f target/server.pem ]; then
  "$KEYTOOL" -exportcert -rfc -alias server -storetype PKCS12 -keystore target/server.p12 \
    -storepass changeit -file target/server.pem
fi
if [ ! -f target/truststore.p12 ]; then
  "$KEYTOOL" -importcert -noprompt -alias server -file target/server.pem -storetype PKCS12 \
    -keystore target/truststore.p12 -storepass changeit
fi
