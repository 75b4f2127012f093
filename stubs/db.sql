-- Stand-in for the ERP's Oracle database beyond the purchase-return module: the other modules'
-- tables with a few sample rows, and plain working stand-ins of the stored functions that the
-- module calls. Loaded after schema.sql; everything is dropped and created again on each load.
drop schema if exists app, mm cascade;
create schema app;
create schema mm;

-- Masters that the lists of values show.
drop table if exists app$org, app$wh, app$eo, app$itm, app$uom, app$stat;
create table app$org (cld_id varchar, org_id varchar, org_desc varchar);
insert into app$org values ('0000', '01', 'Head office');
create table app$wh (cld_id varchar, org_id varchar, wh_id varchar, wh_nm varchar);
insert into app$wh values ('0000', '01', 'WH1', 'Main store');
create table app$eo (cld_id varchar, eo_id integer, eo_nm varchar);
insert into app$eo values ('0000', 101, 'First supplier'), ('0000', 102, 'Second supplier');
create table app$itm (cld_id varchar, itm_id varchar, itm_desc varchar);
insert into app$itm values ('0000', 'I1', 'Bolt'), ('0000', 'I2', 'Nut'), ('0000', 'I3', 'Washer');
create table app$uom (uom_id varchar, uom_desc varchar);
insert into app$uom values ('BOX', 'Box of 12'), ('NOS', 'Number');
create table app$stat (stat_id integer, stat_desc varchar);
insert into app$stat values (430, 'Approved');

-- Material receipts (MRN) of the receipt module, of suppliers 101 and 102.
drop table if exists mm$mrn, mm$mrn$itm, mm$mrn$itm$stk;
create table mm$mrn (
    cld_id varchar, sloc_id integer, org_id varchar, wh_id varchar, doc_id varchar, mrn_no varchar,
    doc_dt timestamp, eo_id integer, mrn_clsd varchar);
create table mm$mrn$itm (
    cld_id varchar, sloc_id integer, org_id varchar, doc_id varchar, itm_id varchar, itm_uom varchar,
    itm_uom_bs varchar, rej_qty numeric, rwk_qty numeric, uom_conv_fctr numeric);
create table mm$mrn$itm$stk (
    cld_id varchar, sloc_id integer, org_id varchar, doc_id varchar, itm_id varchar, itm_uom varchar,
    eo_id integer, lot_id varchar, sr_no varchar, rej_qty numeric, rwk_qty numeric, rej_qty_bs numeric,
    rwk_qty_bs numeric);
insert into mm$mrn values
    ('0000', 1, '01', 'WH1', 'MRN1', 'MRN/1', now(), 101, 'N'),
    ('0000', 1, '01', 'WH1', 'MRN2', 'MRN/2', now(), 101, 'N'),
    ('0000', 1, '01', 'WH1', 'MRN3', 'MRN/3', now(), 102, 'N');
-- MRN1: I1 in boxes of 12; I2 only reworked, with no conversion factor; I3 accepted whole.
insert into mm$mrn$itm values
    ('0000', 1, '01', 'MRN1', 'I1', 'BOX', 'NOS', 4, 1, 12),
    ('0000', 1, '01', 'MRN1', 'I2', 'NOS', 'NOS', null, 3, null),
    ('0000', 1, '01', 'MRN1', 'I3', 'NOS', 'NOS', null, null, 1),
    ('0000', 1, '01', 'MRN2', 'I1', 'BOX', 'NOS', 2, null, 12),
    ('0000', 1, '01', 'MRN3', 'I2', 'NOS', 'NOS', 5, null, 1);
-- Lots of MRN1's I1: two of supplier 101, one booked to supplier 102.
insert into mm$mrn$itm$stk values
    ('0000', 1, '01', 'MRN1', 'I1', 'BOX', 101, 'L1', '1', 3, 1, 36, 12),
    ('0000', 1, '01', 'MRN1', 'I1', 'BOX', 101, 'L2', '2', 1, null, 12, null),
    ('0000', 1, '01', 'MRN1', 'I1', 'BOX', 102, 'L3', '3', 5, null, 60, null),
    ('0000', 1, '01', 'MRN1', 'I2', 'NOS', 101, 'L4', '4', null, 3, null, 3),
    ('0000', 1, '01', 'MRN2', 'I1', 'BOX', 101, 'L5', '5', 2, null, 24, null),
    ('0000', 1, '01', 'MRN3', 'I2', 'NOS', 102, 'L6', '6', 5, null, 5, null);

-- Financial years (the sample one is this calendar year, numbered by it), document numbers,
-- approval workflows (document type 18529, purchase returns: user 1 at level 1, user 2 at level 2)
-- and the ledger's debit notes.
drop table if exists app$org$fy, mm$gen$id, app$wf, app$wf$usr, app$wf$txn, gl$debit$note;
create table app$org$fy (cld_id varchar, org_id varchar, fy_id integer, fy_strt timestamp, fy_end timestamp);
insert into app$org$fy select '0000', '01', extract(year from now()), date_trunc('year', now()),
    date_trunc('year', now()) + interval '1 year';
create table mm$gen$id (
    sloc_id integer, cld_id varchar, org_id varchar, tab varchar, wh_id varchar, fy_id integer, last_no integer,
    primary key (sloc_id, cld_id, org_id, tab, wh_id, fy_id));
create table app$wf (sloc_id integer, cld_id varchar, org_id varchar, doc_type_id integer, wf_id varchar);
insert into app$wf values (1, '0000', '01', 18529, 'WF1');
create table app$wf$usr (wf_id varchar, usr_id integer, usr_lvl integer);
insert into app$wf$usr values ('WF1', 1, 1), ('WF1', 2, 2);
create table app$wf$txn (
    sloc_id integer, cld_id varchar, org_id varchar, doc_type_id integer, wf_id varchar, doc_id varchar,
    usr_id_frm integer, usr_id_to integer, lvl_frm integer, lvl_to integer, action varchar, remark varchar,
    amount numeric, txn_id serial);
create table gl$debit$note (
    cld_id varchar, ho_org_id varchar, org_id varchar, doc_id varchar, doc_dt timestamp, eo_id integer,
    itm_id varchar, itm_uom varchar, qty numeric, usr_id integer);

-- The next number of a document type's table, per location, organisation, warehouse and year.
create or replace function fn_mm_gen_id(p_sloc integer, p_cld varchar, p_org varchar, p_tab varchar,
                                        p_wh varchar, p_fy integer) returns varchar as $$
    insert into mm$gen$id values (p_sloc, p_cld, p_org, p_tab, p_wh, p_fy, 1)
        on conflict (sloc_id, cld_id, org_id, tab, wh_id, fy_id) do update set last_no = mm$gen$id.last_no + 1
        returning p_wh || '/' || p_fy || '/' || last_no
$$ language sql;

-- The organisation's financial year that holds the date; 0 if none.
create function app.get_org_fy_id(p_cld varchar, p_org varchar, p_dt timestamp) returns integer as $$
    select coalesce((select fy_id from app$org$fy
                     where cld_id = p_cld and org_id = p_org and p_dt >= fy_strt and p_dt < fy_end), 0)
$$ language sql;

create function app.wf_get_id(p_sloc integer, p_cld varchar, p_org varchar, p_doc_type integer,
                              p_unused integer) returns varchar as $$
    select wf_id from app$wf where sloc_id = p_sloc and cld_id = p_cld and org_id = p_org and doc_type_id = p_doc_type
$$ language sql;

create function app.wf_get_usr_level(p_sloc integer, p_cld varchar, p_org varchar, p_usr integer, p_wf varchar,
                                     p_doc_type varchar, p_unused integer) returns numeric as $$
    select usr_lvl::numeric from app$wf$usr where wf_id = p_wf and usr_id = p_usr
$$ language sql;

-- Records a step of a document's workflow; returns its number.
create function app.wf_ins_txn(p_sloc integer, p_cld varchar, p_org varchar, p_doc_type integer, p_unused integer,
                               p_wf varchar, p_doc varchar, p_usr_frm integer, p_usr_to integer, p_lvl_frm integer,
                               p_lvl_to integer, p_action varchar, p_remark varchar, p_amount numeric)
    returns numeric as $$
    insert into app$wf$txn values (p_sloc, p_cld, p_org, p_doc_type, p_wf, p_doc, p_usr_frm, p_usr_to, p_lvl_frm,
                                   p_lvl_to, p_action, p_remark, p_amount)
        returning txn_id::numeric
$$ language sql;

-- The user that the document's last step went to; null when there is none or it approved ('A').
create function app.wf_get_cur_usr(p_sloc integer, p_cld varchar, p_org varchar, p_doc_type integer,
                                   p_doc varchar, p_unused integer) returns numeric as $$
    select case when action = 'A' then null else usr_id_to end::numeric from app$wf$txn
    where sloc_id = p_sloc and cld_id = p_cld and org_id = p_org and doc_type_id = p_doc_type and doc_id = p_doc
    order by txn_id desc limit 1
$$ language sql;

-- Closes the MRNs that the return lists as its sources; returns how many.
create function mm.mm_close_mrn(p_cld varchar, p_sloc integer, p_org varchar, p_doc_type integer,
                                p_doc varchar) returns numeric as $$
    with closed as (
        update mm$mrn m set mrn_clsd = 'Y' from mm$pur$retn$src s
        where s.cld_id = p_cld and s.sloc_id = p_sloc and s.org_id = p_org and s.doc_id = p_doc
          and m.cld_id = s.cld_id and m.sloc_id = s.sloc_id and m.org_id = s.org_id and m.doc_id = s.doc_id_mrn
        returning 1)
    select count(*)::numeric from closed
$$ language sql;

-- Posts a debit note line to the supplier for each line of the return; returns how many.
create function mm.mm_ins_gl_debit_note(p_sloc integer, p_cld varchar, p_ho_org varchar, p_org varchar,
                                        p_doc varchar, p_dt timestamp, p_eo integer, p_usr integer)
    returns numeric as $$
    with posted as (
        insert into gl$debit$note
        select p_cld, p_ho_org, p_org, p_doc, p_dt, p_eo, itm_id, itm_uom, tot_ret_qty, p_usr from mm$pur$retn$itm
        where cld_id = p_cld and sloc_id = p_sloc and org_id = p_org and doc_id = p_doc
        returning 1)
    select count(*)::numeric from posted
$$ language sql;
