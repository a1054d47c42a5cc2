CREATE TABLE IF NOT EXISTS cms_site (
  id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name varchar(100) NOT NULL,
  title varchar(100),
  create_by bigint,
  gmt_create datetime,
  update_by bigint,
  gmt_modified datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS cms_category (
  id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  site_id bigint,
  parent_id bigint NOT NULL,
  parent_ids varchar(2000),
  name varchar(100) NOT NULL,
  sort int,
  create_by bigint,
  gmt_create datetime,
  update_by bigint,
  gmt_modified datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS cms_article (
  id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  title varchar(255) NOT NULL,
  link varchar(255),
  color varchar(50),
  image varchar(255),
  keywords varchar(255),
  description varchar(255),
  weight int,
  weight_date datetime,
  source varchar(255),
  posid varchar(10),
  custom_content_view varchar(255),
  view_config text,
  remarks varchar(255),
  status char(1) NOT NULL DEFAULT '0',
  create_by bigint,
  gmt_create datetime,
  update_by bigint,
  gmt_modified datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS cms_article_data (
  id bigint NOT NULL PRIMARY KEY,
  content mediumtext,
  copyfrom varchar(255),
  relation varchar(255),
  allow_comment bit(1)
) DEFAULT CHARSET=utf8;
CREATE TABLE IF NOT EXISTS cms_article_category (
  id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  article_id bigint NOT NULL,
  category_id bigint NOT NULL,
  create_by bigint,
  gmt_create datetime,
  update_by bigint,
  gmt_modified datetime
);
CREATE TABLE IF NOT EXISTS cms_link (
  id varchar(64) NOT NULL PRIMARY KEY,
  title varchar(255) NOT NULL,
  create_by bigint,
  create_date datetime,
  update_by bigint,
  update_date datetime,
  del_flag char(1) NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS app_index (
  id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  parent_id bigint NOT NULL,
  name varchar(100) NOT NULL,
  order_num int,
  height varchar(20),
  create_by bigint,
  gmt_create datetime,
  update_by bigint,
  gmt_modified datetime
);
