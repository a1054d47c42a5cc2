CREATE TABLE IF NOT EXISTS sys_user (
  id varchar(64) NOT NULL PRIMARY KEY,
  office_id varchar(64),
  login_name varchar(100) NOT NULL,
  password varchar(100) NOT NULL,
  no varchar(100),
  name varchar(100),
  email varchar(200),
  mobile varchar(200),
  login_flag varchar(64),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS sys_office (
  id varchar(64) NOT NULL PRIMARY KEY,
  parent_id varchar(64) NOT NULL,
  parent_ids varchar(2000) NOT NULL,
  name varchar(100) NOT NULL,
  sort decimal(10,0),
  area_id varchar(64),
  type char(1),
  useable varchar(64),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS sys_role (
  id varchar(64) NOT NULL PRIMARY KEY,
  office_id varchar(64),
  name varchar(100) NOT NULL,
  role_type varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS sys_menu (
  id varchar(64) NOT NULL PRIMARY KEY,
  parent_id varchar(64) NOT NULL,
  parent_ids varchar(2000) NOT NULL,
  name varchar(100) NOT NULL,
  sort decimal(10,0),
  type char(1),
  is_show char(1),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS sys_dict (
  id bigint NOT NULL PRIMARY KEY,
  type varchar(100) NOT NULL,
  value varchar(100) NOT NULL,
  label varchar(100),
  description varchar(100),
  sort int,
  parent_id varchar(64),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS sys_mdict (
  id bigint NOT NULL PRIMARY KEY,
  table_name varchar(100) NOT NULL,
  name varchar(100)
);
CREATE TABLE IF NOT EXISTS sys_area (
  id varchar(64) NOT NULL PRIMARY KEY,
  parent_id varchar(64) NOT NULL,
  parent_ids varchar(2000),
  code varchar(100),
  name varchar(100) NOT NULL,
  sort int,
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS sys_user_role (
  user_id varchar(64) NOT NULL,
  role_id varchar(64) NOT NULL,
  PRIMARY KEY (user_id, role_id)
);
CREATE TABLE IF NOT EXISTS sys_role_menu (
  role_id varchar(64) NOT NULL,
  menu_id varchar(64) NOT NULL,
  PRIMARY KEY (role_id, menu_id)
);
CREATE TABLE IF NOT EXISTS sys_log (
  id varchar(64) NOT NULL PRIMARY KEY,
  log_type varchar(50) NOT NULL,
  log_title varchar(500) NOT NULL,
  create_by varchar(64) NOT NULL,
  create_by_name varchar(100) NOT NULL,
  create_date datetime NOT NULL,
  request_uri varchar(500),
  request_method varchar(10),
  request_params longtext,
  diff_modify_data text,
  biz_key varchar(64),
  biz_type varchar(64),
  remote_addr varchar(255) NOT NULL,
  server_addr varchar(255) NOT NULL,
  is_exception char(1),
  exception_info text,
  user_agent varchar(500),
  device_name varchar(100),
  browser_name varchar(100),
  gps varchar(255)
);
