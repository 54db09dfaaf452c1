-- Stand-in for the KDD-enabled server's contrib/kdd/clasificacionPGKDD/inicio_clasificacion.sql
-- (see README, "KDD server stand-in"): an ID3 decision tree (split on the attribute of highest
-- information gain) over a table of attribute columns plus a class column, and its rules.

-- One tree node per row: node id, parent id (the root is node 0, its parent -1), the attribute
-- split above the node (at the root, its own split), the value on that branch, the rows that
-- reach the node, how many of them have its class, and its class (the most frequent one).
CREATE TYPE datentro AS (nodo int, padre int, atributo text, valor text, casos bigint, aciertos bigint, clase text);

-- Information gain of each attribute of the table mate for the class, filled by matetree.
CREATE TABLE IF NOT EXISTS ganancias (atributo text, ganancia numeric);

-- kdd_atributos(tabla, clase): the columns of tabla other than clase, in column order.
CREATE OR REPLACE FUNCTION kdd_atributos(text, text) RETURNS text[] LANGUAGE sql AS $$
  SELECT coalesce(array_agg(attname::text ORDER BY attnum), '{}')
  FROM pg_attribute WHERE attrelid = $1::regclass AND attnum > 0 AND NOT attisdropped AND attname <> $2
$$;

-- kdd_ganancia(tabla, atributo, clase, filtro): information gain of atributo for clase over the
-- rows of tabla that pass filtro: the sum over the (value v, class k) counts n, out of t rows, of
-- n/t * log2(n*t / (n_v * n_k)).
CREATE OR REPLACE FUNCTION kdd_ganancia(tabla text, atributo text, clase text, filtro text) RETURNS numeric
LANGUAGE plpgsql AS $$
DECLARE g numeric;
BEGIN
  EXECUTE format(
    'SELECT coalesce(round(sum(n / t * log(2, n * t / (nv * nk))), 6), 0)
     FROM (SELECT n, sum(n) OVER (PARTITION BY v) AS nv, sum(n) OVER (PARTITION BY k) AS nk, sum(n) OVER () AS t
           FROM (SELECT coalesce(%I::text, '''') AS v, coalesce(%I::text, '''') AS k, count(*)::numeric AS n
                 FROM %I WHERE %s GROUP BY 1, 2) c) x', atributo, clase, tabla, filtro) INTO g;
  RETURN g;
END $$;

-- kdd_arbol(...): the subtree of node "nodo" over the rows of tabla that pass filtro, in preorder
-- (children numbered on from nodo); it splits on the attribute of highest gain while one is above 0.
CREATE OR REPLACE FUNCTION kdd_arbol(tabla text, clase text, atributos text[], filtro text,
                                     nodo int, padre int, atributo text, valor text) RETURNS datentro[]
LANGUAGE plpgsql AS $$
DECLARE
  casos bigint; aciertos bigint; mayoria text; mejor text; mejor_ganancia numeric := 0; g numeric; a text; v text;
  filas datentro[];
BEGIN
  EXECUTE format('SELECT sum(n)::bigint, max(n), (array_agg(k ORDER BY n DESC, k))[1]
                  FROM (SELECT coalesce(%I::text, '''') AS k, count(*) AS n FROM %I WHERE %s GROUP BY 1) c',
                 clase, tabla, filtro) INTO casos, aciertos, mayoria;
  FOREACH a IN ARRAY atributos LOOP
    g := kdd_ganancia(tabla, a, clase, filtro);
    IF g > mejor_ganancia THEN mejor_ganancia := g; mejor := a; END IF;
  END LOOP;
  filas := ARRAY[ROW(nodo, padre, CASE WHEN nodo = 0 THEN coalesce(mejor, clase) ELSE atributo END,
                     valor, casos, aciertos, mayoria)::datentro];
  IF mejor IS NOT NULL THEN
    FOR v IN EXECUTE format('SELECT DISTINCT coalesce(%I::text, '''') FROM %I WHERE %s ORDER BY 1', mejor, tabla, filtro) LOOP
      filas := filas || kdd_arbol(tabla, clase, array_remove(atributos, mejor),
                                  filtro || format(' AND coalesce(%I::text, '''') = %L', mejor, v),
                                  nodo + cardinality(filas), nodo, mejor, v);
    END LOOP;
  END IF;
  RETURN filas;
END $$;

-- matetree(clase): the decision tree of the table mate for the class column clase, root first;
-- it also fills ganancias with each attribute's gain over the whole table.
CREATE OR REPLACE FUNCTION matetree(clase text) RETURNS SETOF datentro LANGUAGE plpgsql AS $$
DECLARE atributos text[] := kdd_atributos('mate', clase);
BEGIN
  DELETE FROM ganancias;
  INSERT INTO ganancias SELECT a, kdd_ganancia('mate', a, clase, 'true') FROM unnest(atributos) AS a;
  RETURN QUERY SELECT * FROM unnest(kdd_arbol('mate', clase, atributos, 'true', 0, -1, NULL, ''));
END $$;

-- arm_rules(clase, tabla): one classification rule per leaf of the decision tree of tabla:
-- the attribute values on its path -> its class, with confidence = 100 * aciertos / casos.
CREATE OR REPLACE FUNCTION arm_rules(text, text) RETURNS SETOF rules LANGUAGE sql AS $$
  WITH RECURSIVE arbol AS (SELECT * FROM unnest(kdd_arbol($2, $1, kdd_atributos($2, $1), 'true', 0, -1, NULL, ''))),
  caminos AS (SELECT nodo, ''::text AS camino FROM arbol WHERE nodo = 0
              UNION ALL
              SELECT a.nodo, concat_ws(',', nullif(c.camino, ''), a.atributo || '=' || a.valor)
              FROM arbol a JOIN caminos c ON a.padre = c.nodo)
  SELECT c.camino, $1 || '=' || a.clase, round(100.0 * a.aciertos / a.casos, 2), a.casos, a.aciertos
  FROM caminos c JOIN arbol a USING (nodo)
  WHERE NOT EXISTS (SELECT FROM arbol h WHERE h.padre = a.nodo)
  ORDER BY a.nodo
$$;
