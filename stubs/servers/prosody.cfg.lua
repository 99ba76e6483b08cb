-- Stands in for the app's chat server (XMPP, domain chat.example): c2s on 127.0.0.1:5222 offering STARTTLS
-- with the local servers' certificate; plain connections are still allowed (the advisors' desks in the Java
-- program). stubs/start fills in @TARGET@ (stubs/servers/target), runs it in the foreground with its own data
-- there, and registers the advisor accounts of data/advisors.txt.
run_as_root = true
prosody_user = "root"
pidfile = "@TARGET@/prosody.pid"
data_path = "@TARGET@/prosody-data"
certificates = "@TARGET@/prosody-data"
log = { info = "@TARGET@/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
ssl = { certificate = "@TARGET@/local.crt", key = "@TARGET@/local.key" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
authentication = "internal_hashed"
storage = "internal"
modules_enabled = { "roster", "saslauth", "tls", "disco", "register", "ping", "offline", "vcard_legacy", "posix" }
modules_disabled = { "s2s" }

VirtualHost "chat.example"
