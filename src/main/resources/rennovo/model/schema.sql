-- The purchase-return module's own tables.
drop table if exists mm$pur$retn;
create table mm$pur$retn (
    cld_id varchar, sloc_id integer, org_id varchar, wh_id varchar, doc_id varchar,
    pur_ret_no varchar, pur_ret_dt timestamp, doc_dt timestamp, fy_id integer, eo_id integer,
    auth_stat varchar, pur_ret_stat integer, pur_ret_stat_dt timestamp,
    primary key (cld_id, sloc_id, org_id, doc_id));
