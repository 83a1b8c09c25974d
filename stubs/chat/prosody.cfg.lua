-- Chat server for the app: Debian's prosody with the two platforms' hosts, direct TLS on 5223
-- with a self-signed certificate, the users of the API replacement (stubs/chat/start.sh makes
-- them), each with all others of the same host in the roster as friends ("both"). The work directory is
-- passed in VZ_CHAT_DIR.
local dir = os.getenv("VZ_CHAT_DIR") or "/tmp/vz-chat"
data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log"; error = dir .. "/prosody.err" }
daemonize = false
admins = { }
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "vcard_legacy" }
modules_disabled = { "s2s" }
c2s_ports = { }
c2s_direct_tls_ports = { 5223 }
interfaces = { "127.0.0.1" }
s2s_ports = { }
authentication = "internal_plain"
certificates = dir .. "/certs"
ssl = { certificate = dir .. "/certs/chat.crt"; key = dir .. "/certs/chat.key" }
VirtualHost "main.example"
VirtualHost "school.example"
