-- The purchase-return module's own tables.
drop table if exists mm$pur$retn, mm$pur$retn$src, mm$pur$retn$itm, mm$pur$retn$itm$stk;
create table mm$pur$retn (
    cld_id varchar, sloc_id integer, org_id varchar, wh_id varchar, doc_id varchar,
    pur_ret_no varchar, pur_ret_dt timestamp, doc_dt timestamp, fy_id integer, eo_id integer,
    auth_stat varchar, pur_ret_stat integer, pur_ret_stat_dt timestamp,
    primary key (cld_id, sloc_id, org_id, doc_id));
create table mm$pur$retn$src (
    cld_id varchar, sloc_id integer, org_id varchar, wh_id varchar, doc_id varchar, doc_id_mrn varchar);
create table mm$pur$retn$itm (
    cld_id varchar, sloc_id integer, org_id varchar, wh_id varchar, doc_id varchar, doc_id_mrn varchar,
    itm_id varchar, itm_uom varchar, itm_uom_bs varchar, rej_qty numeric, rwk_qty numeric,
    rej_qty_bs numeric, rwk_qty_bs numeric, tot_ret_qty numeric, uom_conv_fctr numeric);
create table mm$pur$retn$itm$stk (
    cld_id varchar, sloc_id integer, org_id varchar, wh_id varchar, doc_id varchar, doc_id_mrn varchar,
    itm_id varchar, itm_uom varchar, itm_uom_bs varchar, lot_id varchar, sr_no varchar, rej_qty numeric,
    rwk_qty numeric, rej_qty_bs numeric, rwk_qty_bs numeric, uom_conv_fctr numeric);
