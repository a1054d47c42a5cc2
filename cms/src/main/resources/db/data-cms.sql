INSERT IGNORE INTO cms_category (id, site_id, parent_id, parent_ids, name, sort, create_by, gmt_create, update_by, gmt_modified, del_flag)
VALUES (1, NULL, 0, '0,', '顶级栏目', 0, 1, now(), 1, now(), '0');
