-- Stand-in for the KDD-enabled server's contrib/kdd/asociacion/type_rules.sql (see README,
-- "KDD server stand-in").

-- type_rules(tabla): makes the row type rules that the rule functions return, for the repository
-- table tabla. Its items are text ("column=value"), so the type is the same for every table.
CREATE OR REPLACE FUNCTION type_rules(tabla text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF to_regtype('public.rules') IS NULL THEN
    CREATE TYPE public.rules AS (antecedent text, consequent text, confidence numeric,
                                 antecedent_support bigint, rule_support bigint);
  END IF;
END $$;
