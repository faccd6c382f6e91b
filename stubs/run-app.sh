#!/bin/bash
# Starts the app the way a user does: the places server stand-in (stubs/server) on loopback, then
# the host's launcher (stubs/launcher), which launches SplashActivity under Robolectric and prints
# the screen the app reaches. With --no-server the app starts without the stand-in.
set -e
cd "$(dirname "$0")/.."
port=${PLACES_PORT:-8765}
mvn -q test-compile
if [ "$1" != "--no-server" ]; then
  java -Djavax.net.ssl.keyStore=target/places-stub.p12 -Djavax.net.ssl.keyStorePassword=placesstub \
    -cp target/test-classes placesserver.PlacesServer "$port" stubs/server/places.txt &
  trap 'kill $!' EXIT
  until (echo > /dev/tcp/127.0.0.1/"$port") 2>/dev/null; do sleep 0.2; done
fi
mvn -q surefire:test -Dtest=AppLauncher -Dplaces.port="$port"
