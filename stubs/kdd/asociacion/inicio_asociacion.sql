-- Stand-in for the KDD-enabled server's contrib/kdd/asociacion/inicio_asociacion.sql (see README,
-- "KDD server stand-in"). An item is "column=value"; a row of a frequent-itemset table (its item
-- columns, NULL where the item is absent, plus soporte) is the array of its items.

-- kdd_items(tabla): the SQL expression that gives a row of tabla as its item array, in column order.
CREATE OR REPLACE FUNCTION kdd_items(tabla text) RETURNS text LANGUAGE sql AS $$
  SELECT 'array_remove(ARRAY[' || string_agg(format('%L || %I', attname || '=', attname), ', ' ORDER BY attnum)
         || ']::text[], NULL)'
  FROM pg_attribute
  WHERE attrelid = $1::regclass AND attnum > 0 AND NOT attisdropped AND attname <> 'soporte'
$$;
