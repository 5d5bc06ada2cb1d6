#!/usr/bin/env bash
# Host check, on the X display in $DISPLAY: starts the IDE with the plug-in on a fresh install folder
# and workspace, waits for the licence notice, refuses it, and expects the IDE to exit by itself.
set -u
cd "$(dirname "$0")/../../.."
fail() { echo "host check: FAIL: $*" >&2; kill "$pid" 2>/dev/null; exit 1; }
export ECLIPSE_INSTALL=target/host-check/eclipse ECLIPSE_WORKSPACE=target/host-check/workspace
rm -rf target/host-check/eclipse/configuration "$ECLIPSE_WORKSPACE"
bash run-eclipse.sh > target/host-check.log 2>&1 &
pid=$!
win=$(timeout 600 xdotool search --sync --name 'License Agreement' | head -n 1)
[ -n "$win" ] || fail "no License Agreement window within 600 s (target/host-check.log)"
xdotool mousemove --window "$win" 90 606 click 1
for i in $(seq 120); do kill -0 "$pid" 2>/dev/null && sleep 1; done
kill -0 "$pid" 2>/dev/null && fail "the IDE did not exit within 120 s of Not Accept"
wait "$pid" || fail "the IDE exited with code $?"
grep -q '^SAVE_ALL_BEFORE_BUILD=true$' "$ECLIPSE_WORKSPACE/.metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.ui.ide.prefs" ||
	fail "SAVE_ALL_BEFORE_BUILD=true is not in the workspace's org.eclipse.ui.ide.prefs"
echo "host check: the notice came up, Not Accept closed the IDE, SAVE_ALL_BEFORE_BUILD=true"
