-- The chat server (XMPP) the app's chat (com.torlano.fizzup.utils.ChatUtils) talks to here: Debian's prosody,
-- started by start-prosody.sh (called by .ci/run) on 127.0.0.1 port 15222 only (5222 is left to a system prosody).
-- Domain chat.appdomain.example (ChatUtils' default), no TLS, plain passwords; state under /tmp/prosody-chat.
run_as_root = true
data_path = "/tmp/prosody-chat/data"
pidfile = "/tmp/prosody-chat/prosody.pid"
log = { info = "/tmp/prosody-chat/prosody.log" }
certificates = "/tmp/prosody-chat"
interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
modules_enabled = { "roster", "saslauth", "disco", "posix" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "chat.appdomain.example"
