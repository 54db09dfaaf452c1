-- Stand-in for the KDD-enabled server's contrib/kdd/crear_lenguaje.sql (see README, "KDD server
-- stand-in"). The KDD functions are written in plpgsql, which stock PostgreSQL already has.
CREATE EXTENSION IF NOT EXISTS plpgsql;
