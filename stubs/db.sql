-- Stand-in for the ERP's Oracle database beyond the purchase-return module: the other modules'
-- tables with a few sample rows, and plain working stand-ins of the stored functions that the
-- module calls. Loaded after schema.sql; everything is dropped and created again on each load.
drop schema if exists app, mm cascade;
create schema app;
create schema mm;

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
