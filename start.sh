#!/usr/bin/env bash
# Builds the plugin and the stand-in server, puts SkyWars.jar into server/plugins/ and starts the stand-in server
# in server/ (type console lines such as "join p1 op", "p1: /sw", "show p1", "stop").
set -e
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
mkdir -p server/plugins
cp plugin/target/SkyWars.jar server/plugins/
# A server runs inside its own folder: the plugin reads some folders relative to it.
cd server
exec java -cp "../stubs/target/stubs-1.0.jar:../stubs/target/lib/*" org.bukkit.craftbukkit.v1_12_R1.Main .
