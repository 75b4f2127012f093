-- Stand-in for the ERP's Oracle database beyond the purchase-return module: the other modules'
-- tables with a few sample rows, and plain working stand-ins of the stored functions that the
-- module calls. Loaded after schema.sql; everything is dropped and created again on each load.
drop schema if exists app, mm cascade;
create schema app;
create schema mm;
