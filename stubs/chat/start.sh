#!/usr/bin/env bash
# Starts the chat server (Debian's prosody) for the app: a self-signed certificate with a Java
# truststore for it, the accounts of the API replacement's users (JID node: the e-mail with '@'
# escaped as \40) on both platforms' hosts, each with all others of its host as friends.
# Usage: stubs/chat/start.sh WORKDIR   (prints nothing; prosody runs in the background)
set -eu
here=$(cd "$(dirname "$0")" && pwd)
dir=${1:-/tmp/vz-chat}
export VZ_CHAT_DIR=$dir
pkill -f "prosody --config $here/prosody.cfg.lua" 2>/dev/null && sleep 1 || true
mkdir -p "$dir/data" "$dir/certs"
if [ ! -f "$dir/certs/chat.crt" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj "/CN=main.example" \
    -addext "subjectAltName=DNS:main.example,DNS:school.example,DNS:im.main.example,DNS:im.school.example" \
    -keyout "$dir/certs/chat.key" -out "$dir/certs/chat.crt" 2>/dev/null
  keytool -importcert -noprompt -alias chat -file "$dir/certs/chat.crt" \
    -keystore "$dir/truststore.jks" -storepass changeit >/dev/null 2>&1
fi
printf '127.0.0.1 im.main.example\n127.0.0.1 im.school.example\n' > "$dir/hosts"
# prosody, started as root, runs as its own user: it must reach the directory.
if [ "$(id -u)" = 0 ] && id prosody >/dev/null 2>&1; then
  chown -R prosody: "$dir"
  run="runuser -u prosody --"
else
  run=""
fi
# prosody's file names: every character but letters and digits as %xx
enc() {
  local s=$1 out= c i
  for ((i = 0; i < ${#s}; i++)); do
    c=${s:i:1}
    case $c in [A-Za-z0-9]) out+=$c ;; *) out+=$(printf '%%%02x' "'$c") ;; esac
  done
  printf '%s' "$out"
}
users=$(grep '^user|' "$here/../api/data.txt" | cut -d'|' -f3-6)
for host in main.example school.example; do
  while IFS='|' read -r email password first last; do
    node=${email/@/\\40}
    $run env VZ_CHAT_DIR="$dir" prosodyctl --config "$here/prosody.cfg.lua" register "$node" "$host" "$password" >/dev/null
  done <<< "$users"
  # each user has all others of the host as friends, both ways
  mkdir -p "$dir/data/$(enc $host)/roster"
  while IFS='|' read -r email _ _ _; do
    node=${email/@/\\40}
    {
      echo 'return {'
      echo '  [false] = { version = 1; pending = {}; };'
      while IFS='|' read -r other _ first last; do
        [ "$other" = "$email" ] && continue
        echo "  [\"${other/@/\\\\40}@$host\"] = { subscription = \"both\"; groups = { [\"Freunde\"] = true; }; name = \"$first $last\"; };"
      done <<< "$users"
      echo '};'
    } > "$dir/data/$(enc $host)/roster/$(enc "$node").dat"
  done <<< "$users"
done
[ -n "$run" ] && chown -R prosody: "$dir"
$run env VZ_CHAT_DIR="$dir" prosody --config "$here/prosody.cfg.lua" >/dev/null 2>&1 &
echo $! > "$dir/prosody.run.pid"
for i in $(seq 50); do
  (exec 3<>/dev/tcp/127.0.0.1/5223) 2>/dev/null && exit 0
  sleep 0.2
done
echo "chat server did not start, see $dir/prosody.err" >&2
exit 1
