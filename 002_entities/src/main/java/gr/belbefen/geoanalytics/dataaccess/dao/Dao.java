package gr.belbefen.geoanalytics.dataaccess.dao;

/**
 * The generic calls to store and fetch an entity of type T, keyed by PK.
 */
public interface Dao<T, PK> {
	T create(T entity);

	T read(PK id);

	T update(T entity);

	void delete(T entity);
}
