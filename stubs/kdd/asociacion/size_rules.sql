-- Stand-in for the KDD-enabled server's contrib/kdd/asociacion/size_rules.sql (see README,
-- "KDD server stand-in").

-- size_rules(tabla, tamano): the itemsets of a frequent-itemset table that hold 1 to tamano items,
-- with their support.
CREATE OR REPLACE FUNCTION size_rules(tabla text, tamano int) RETURNS TABLE (items text[], soporte bigint)
LANGUAGE plpgsql AS $$
BEGIN
  RETURN QUERY EXECUTE format(
    'SELECT i, sum(soporte)::bigint FROM (SELECT %s AS i, soporte FROM %I) f
     WHERE cardinality(i) BETWEEN 1 AND $1 GROUP BY i', kdd_items(tabla), tabla) USING tamano;
END $$;
