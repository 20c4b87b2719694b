package gr.belbefen.geoanalytics.dataaccess.dao;

import java.lang.reflect.ParameterizedType;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.transaction.annotation.Transactional;

/**
 * Dao over the JPA EntityManager that Spring injects. The entity type is the first type argument
 * a subclass gives. Every call, the subclasses' queries too, runs in a transaction.
 */
@Transactional
public abstract class JpaDao<T, PK> implements Dao<T, PK> {

	@PersistenceContext
	protected EntityManager entityManager;

	@SuppressWarnings("unchecked")
	private final Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

	@Override
	public T create(T entity) {
		entityManager.persist(entity);
		return entity;
	}

	@Override
	public T read(PK id) {
		return entityManager.find(entityClass, id);
	}

	@Override
	public T update(T entity) {
		return entityManager.merge(entity);
	}

	@Override
	public void delete(T entity) {
		entityManager.remove(entityManager.contains(entity) ? entity : entityManager.merge(entity));
	}
}
