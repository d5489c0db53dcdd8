#!/usr/bin/env bash
# The start: builds the app, starts the stand-in server on a free loopback port, points the app at it
# (system property api.base.url) and runs the manifest's launcher under Robolectric; PNGs of each
# screen that comes up land in target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
ls target/screens
