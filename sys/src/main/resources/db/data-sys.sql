INSERT IGNORE INTO sys_office (id, parent_id, parent_ids, name, sort, type, useable, create_by, create_date, update_by, update_date, del_flag)
VALUES ('1', '0', '0,', '总公司', 1, '1', '1', '1', now(), '1', now(), '0');
INSERT IGNORE INTO sys_user (id, office_id, login_name, password, no, name, login_flag, create_by, create_date, update_by, update_date, del_flag)
VALUES ('1', '1', 'admin', '$2a$04$EEG1Vb5ajxwf60aTi2IAiOY/jtupGgO4YnCLxg6QLQ6efipReSfzm', '0001', '超级管理员', '1', '1', now(), '1', now(), '0');
INSERT IGNORE INTO sys_area (id, parent_id, parent_ids, code, name, sort, create_by, create_date, update_by, update_date, del_flag)
VALUES ('1', '0', '0,', '1', '中国', 1, '1', now(), '1', now(), '0');
