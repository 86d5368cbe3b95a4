create table if not exists t_ar_revcfmbillentry (fid bigint, fentryid bigint primary key, fmaterialid bigint, fbaseunit bigint, flinetypeid bigint);
