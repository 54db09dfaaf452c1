-- Stand-in for the KDD-enabled server's contrib/kdd/asociacion/reglas.sql (see README,
-- "KDD server stand-in").

-- DESCRIBE_ASSOCIATION_RULES(tabla, tamano, confianza): the association rules A -> C of the
-- frequent-itemset table tabla whose itemset A+C holds 2 to tamano items and whose confidence,
-- 100 * support(A+C) / support(A), is at least confianza (a percentage).
CREATE OR REPLACE FUNCTION describe_association_rules(text, int, numeric) RETURNS SETOF rules LANGUAGE sql AS $$
  SELECT array_to_string(a.items, ','),
         array_to_string(ARRAY(SELECT x FROM unnest(r.items) WITH ORDINALITY AS u(x, o)
                               WHERE x <> ALL (a.items) ORDER BY o), ','),
         round(100.0 * r.soporte / a.soporte, 2), a.soporte, r.soporte
  FROM size_rules($1, $2) AS r
  JOIN size_rules($1, $2) AS a ON a.items <@ r.items AND cardinality(a.items) < cardinality(r.items)
  WHERE cardinality(r.items) >= 2 AND 100.0 * r.soporte / a.soporte >= $3
  ORDER BY 3 DESC, 1, 2
$$;
