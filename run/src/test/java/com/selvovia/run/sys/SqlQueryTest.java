/*
 * Checks, through the sys DAOs, how annotated SQL queries bind their parameters and map their
 * results. Rows are written straight into the tables with jdbc, using unique values, and then read
 * back through a DAO method. The tests cover four cases: a result row filled from only some
 * columns, a single-value result taken from the first column, a grouped query paged with its
 * total, and numbered parameters bound by their number.
 */
package com.selvovia.run.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvovia.run.HttpTestBase;
import com.selvovia.sys.dao.AreaDao;
import com.selvovia.sys.dao.DictDao;
import com.selvovia.sys.dao.MenuDao;
import com.selvovia.sys.dao.RoleDao;
import com.selvovia.sys.dto.SysDictTypeDto;
import com.selvovia.sys.model.SysArea;
import com.selvovia.sys.model.SysRole;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * The rules of @SqlQuery, through the DAOs that the sys jobs use
 */
public class SqlQueryTest extends HttpTestBase {

    @Autowired
    private AreaDao areaDao;
    @Autowired
    private DictDao dictDao;
    @Autowired
    private MenuDao menuDao;
    @Autowired
    private RoleDao roleDao;

    @Test
    public void aRowMayCarryOnlySomeColumnsAndPlainQuestionMarksBindInOrder() {
        String code = unique("a");
        // The parent row's id and code are both the unique value, and the child row uses that
        // value as its parent_id.
        jdbc.update("insert into sys_area (id, parent_id, parent_ids, code, name, sort, del_flag) values (?, '1', '0,1,', ?, '省', 3, '0')", code, code);
        jdbc.update("insert into sys_area (id, parent_id, parent_ids, code, name, sort, del_flag) values (?, ?, '0,1,', ?, '市', 4, '0')", code + "1", code, code + "1");
        List<SysArea> children = areaDao.queryByParentId(code);
        assertEquals(1, children.size());
        assertEquals("市", children.get(0).getName());
        assertEquals(4, children.get(0).getSort().intValue());
        // The name and sort fields are filled but code is null, so entity fields not in the select
        // stay null.
        assertNull(children.get(0).getCode());

        // Removes the children by parent id; the empty list afterwards shows that they are gone.
        areaDao.deleteAreaByParentId(code);
        assertEquals(0, areaDao.queryByParentId(code).size());
    }

    @Test
    public void aSimpleTypeTakesTheFirstColumn() {
        String menu = unique("m");
        // One value serves as menu id, role id and name; it only has to match across the three
        // tables.
        jdbc.update("insert into sys_menu (id, parent_id, parent_ids, name, sort, del_flag) values (?, '0', '1,', ?, 1, '0')", menu, menu);
        jdbc.update("insert into sys_role_menu (role_id, menu_id) values (?, ?)", menu, menu);
        jdbc.update("insert into sys_user_role (user_id, role_id) values (?, ?)", unique("u"), menu);
        assertEquals(menu, menuDao.queryRoleMenuList(menu).get(0));
        // One user row holds the role, so the count taken from the first column is 1.
        assertEquals(1, roleDao.findUserByRoleId(menu));
    }

    @Test
    public void theGroupedDictTypeQueryIsPagedWithItsTotal() {
        String key = unique("grp");
        for (int i = 0; i < 3; i++) {
            for (int value = 0; value < 2; value++) {
                // Three types times two values makes six rows. Grouping by type gives three
                // entries, so pages of two hold 2 and 1.
                jdbc.update("insert into sys_dict (id, type, value, description, del_flag) values (?, ?, ?, ?, '0')",
                        System.nanoTime(), key + i, "v" + value, "描述" + i);
            }
        }
        Page<SysDictTypeDto> first = dictDao.dictType(key, PageRequest.of(0, 2));
        assertEquals(3, first.getTotalElements());
        assertEquals(2, first.getContent().size());
        List<SysDictTypeDto> last = dictDao.dictType(key, PageRequest.of(1, 2)).getContent();
        assertEquals(1, last.size());
        // The third type, with description 描述2, is the one left for the second page.
        assertEquals("描述2", last.get(0).getDescription());
    }

    @Test
    public void numberedParametersBindByTheirNumber() {
        String name = unique("角色");
        // The role is inserted with office '1' and role type '7'.
        jdbc.update("insert into sys_role (id, office_id, name, role_type, del_flag) values (?, '1', ?, '7', '0')", name, name);
        List<SysRole> roles = roleDao.findByUserAndRoleType("1", "7", name, PageRequest.of(0, 5)).getContent();
        assertEquals(1, roles.size());
        assertEquals(name, roles.get(0).getName());
        // Only the type changes, from "7" to "8", and no match is left, so that argument reaches
        // the role_type condition.
        assertEquals(0, roleDao.findByUserAndRoleType("1", "8", name, PageRequest.of(0, 5)).getTotalElements());
    }
}
