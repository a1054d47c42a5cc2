/*
 * Builds Spring Data repositories in which methods carrying @SqlQuery run their SQL through
 * JdbcTemplate, while every other query method goes through the usual JPA lookup. The custom
 * lookup strategy creates one SqlRepositoryQuery per annotated method; that object parses the SQL
 * once into plain ? placeholders plus a list of argument positions, then at each call binds the
 * arguments, runs the statement and shapes the result into the method's return type: a Page, a
 * collection, a single value or an update count.
 */
package com.selvovia.core.orm.jpa;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactory;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.projection.ProjectionFactory;
import org.springframework.data.repository.Repository;
import org.springframework.data.repository.core.RepositoryMetadata;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;
import org.springframework.data.repository.query.QueryLookupStrategy;
import org.springframework.data.repository.query.QueryMethod;
import org.springframework.data.repository.query.QueryMethodEvaluationContextProvider;
import org.springframework.data.repository.query.RepositoryQuery;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SqlTypeValue;
import org.springframework.jdbc.core.StatementCreatorUtils;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.Assert;

/**
 * Dao工厂：带 @SqlQuery 的方法按原生SQL执行，其余方法交给 Spring Data JPA
 */
public class SqlQueryRepositoryFactoryBean<T extends Repository<S, ID>, S, ID> extends JpaRepositoryFactoryBean<T, S, ID> {

    /**
     * Shared converter that turns single-column values and update counts into the declared types.
     */
    private static final ConversionService CONVERSION = DefaultConversionService.getSharedInstance();

    /**
     * Injected after construction and only used when a query executes.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    public SqlQueryRepositoryFactoryBean(Class<? extends T> repositoryInterface) {
        super(repositoryInterface);
    }

    @Override
    protected RepositoryFactorySupport createRepositoryFactory(EntityManager entityManager) {
        return new JpaRepositoryFactory(entityManager) {
            @Override
            protected Optional<QueryLookupStrategy> getQueryLookupStrategy(QueryLookupStrategy.Key key,
                    QueryMethodEvaluationContextProvider provider) {
                // The stock JPA strategy is kept and reused for methods without @SqlQuery.
                Optional<QueryLookupStrategy> jpaStrategy = super.getQueryLookupStrategy(key, provider);
                return Optional.of((method, metadata, factory, namedQueries) -> {
                    SqlQuery sqlQuery = method.getAnnotation(SqlQuery.class);
                    if (sqlQuery == null) {
                        return jpaStrategy.get().resolveQuery(method, metadata, factory, namedQueries);
                    }
                    return new SqlRepositoryQuery(method, metadata, factory, sqlQuery.value(), entityManager);
                });
            }
        };
    }

    private class SqlRepositoryQuery implements RepositoryQuery {
        private final QueryMethod queryMethod;
        private final EntityManager entityManager;
        private final Class<?> returnType;
        private final RowMapper<?> rowMapper;
        /**
         * SQL with every parameter as plain ?
         */
        private final String sql;
        /**
         * For each ? in sql, the index of the argument (Pageable left out) bound to it
         */
        private final List<Integer> argIndexes = new ArrayList<>();

        SqlRepositoryQuery(Method method, RepositoryMetadata metadata, ProjectionFactory factory, String sql,
                EntityManager entityManager) {
            Assert.hasText(sql, "Empty @SqlQuery on " + method);
            this.queryMethod = new QueryMethod(method, metadata, factory);
            this.entityManager = entityManager;
            this.returnType = method.getReturnType();
            this.sql = parse(sql);
            // For List<T> or Page<T> this is T, not the container.
            Class<?> type = queryMethod.getReturnedObjectType();
            // Simple types such as Long or String read column 1 and convert it; other types are
            // filled by BeanPropertyRowMapper, which matches column names to properties.
            this.rowMapper = BeanUtils.isSimpleProperty(type) ? (rs, i) -> CONVERSION.convert(JdbcUtils.getResultSetValue(rs, 1), type)
                    : BeanPropertyRowMapper.newInstance(type);
        }

        private String parse(String query) {
            StringBuilder out = new StringBuilder();
            boolean quoted = false;
            int next = 0;
            for (int i = 0; i < query.length(); i++) {
                char c = query.charAt(i);
                out.append(c);
                // Each quote flips the in-string state, so a ? inside '...' stays literal; a
                // doubled '' flips twice and keeps the state.
                if (c == '\'') {
                    quoted = !quoted;
                } else if (c == '?' && !quoted) {
                    int end = i + 1;
                    while (end < query.length() && Character.isDigit(query.charAt(end))) {
                        end++;
                    }
                    // ?n binds argument n-1; a bare ? takes the next sequential index, counted
                    // apart from numbered ones. Example: a = ?2 and b = ? and c = 'x?' gives the
                    // SQL a = ? and b = ? and c = 'x?' with argIndexes [1, 0].
                    argIndexes.add(end > i + 1 ? Integer.parseInt(query.substring(i + 1, end)) - 1 : next++);
                    // Skips the digits so they are dropped from the output SQL.
                    i = end - 1;
                }
            }
            return out.toString();
        }

        @Override
        public Object execute(Object[] parameters) {
            // Inside a writable transaction, pending entity changes are flushed first so the SQL
            // sees them.
            if (TransactionSynchronizationManager.isActualTransactionActive()
                    && !TransactionSynchronizationManager.isCurrentTransactionReadOnly()) {
                entityManager.flush();
            }
            Pageable pageable = null;
            List<Object> args = new ArrayList<>();
            // The Pageable is taken out, so placeholder indexes count only the other arguments.
            for (Object parameter : parameters) {
                if (parameter instanceof Pageable) {
                    pageable = (Pageable) parameter;
                } else {
                    args.add(parameter);
                }
            }
            List<Object> values = new ArrayList<>();
            // An index past the argument count throws here; one argument may be bound to several
            // placeholders.
            argIndexes.forEach(i -> values.add(args.get(i)));
            if (Page.class.isAssignableFrom(returnType)) {
                // The count runs before offset and size are appended, so it binds only the query's
                // own values; the SQL is wrapped as a subquery aliased t.
                Object total = ((List<?>) run("select count(*) from (" + sql + ") t", values, (rs, i) -> rs.getLong(1))).get(0);
                values.add(pageable.getOffset());
                values.add(pageable.getPageSize());
                // limit offset,size: page 2 of size 10 binds 20,10. A Page-returning method needs
                // a Pageable argument.
                return new PageImpl<>((List<?>) run(sql + " limit ?,?", values, rowMapper), pageable, (Long) total);
            }
            Object result = run(sql, values, rowMapper);
            // A non-list result is an update count from a non-query statement: void methods get
            // null, others get the count converted, e.g. to int.
            if (!(result instanceof List)) {
                return void.class.equals(returnType) ? null : CONVERSION.convert(result, returnType);
            }
            List<?> rows = (List<?>) result;
            if (Collection.class.isAssignableFrom(returnType)) {
                return rows;
            }
            // Single-result methods accept zero or one row; zero gives null.
            if (rows.size() > 1) {
                throw new IncorrectResultSizeDataAccessException(1, rows.size());
            }
            return rows.isEmpty() ? null : rows.get(0);
        }

        /**
         * Runs the statement: the mapped rows of a query, or the update count of any other statement
         */
        private Object run(String statement, List<Object> values, RowMapper<?> mapper) {
            return jdbcTemplate.execute(statement, (PreparedStatementCallback<Object>) ps -> {
                for (int i = 0; i < values.size(); i++) {
                    StatementCreatorUtils.setParameterValue(ps, i + 1, SqlTypeValue.TYPE_UNKNOWN, values.get(i));
                }
                // execute returns false when the statement produced an update count instead of
                // rows.
                if (!ps.execute()) {
                    return ps.getUpdateCount();
                }
                List<Object> rows = new ArrayList<>();
                try (ResultSet rs = ps.getResultSet()) {
                    while (rs.next()) {
                        // The row number passed to the mapper is the count of rows already read,
                        // starting at 0.
                        rows.add(mapper.mapRow(rs, rows.size()));
                    }
                }
                return rows;
            });
        }

        @Override
        public QueryMethod getQueryMethod() {
            return queryMethod;
        }
    }
}
