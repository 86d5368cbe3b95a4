create table if not exists T_BD_Material (fid bigint primary key, FBaseUnit bigint);
