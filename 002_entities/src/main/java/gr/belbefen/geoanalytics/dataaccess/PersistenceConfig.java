/*
 * Spring configuration that wires JPA: an entity manager factory for the named persistence unit
 * over a PostgreSQL connection, and a JPA transaction manager. The transaction manager gives the
 * @Transactional DAOs their transactions. The DAO tests and ViewBuilderImplTest all start from
 * this configuration.
 */
package gr.belbefen.geoanalytics.dataaccess;

import javax.persistence.EntityManagerFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The Spring configuration of the persistence unit "geoanalytics": scans the DAOs, gives them
 * their EntityManager and runs their transactions. The database comes from the system properties
 * geoanalytics.db.url, geoanalytics.db.user and geoanalytics.db.password.
 */
@Configuration
@ComponentScan("gr.belbefen.geoanalytics.dataaccess")
@EnableTransactionManagement
public class PersistenceConfig {

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory() {
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setPersistenceUnitName("geoanalytics");
		// Each default points at a local database that uses the same name for the database, the
		// user and the password. DriverManagerDataSource opens a new connection for every request
		// and keeps no pool.
		factory.setDataSource(new DriverManagerDataSource(
				System.getProperty("geoanalytics.db.url", "jdbc:postgresql://localhost:5432/geoanalytics"),
				System.getProperty("geoanalytics.db.user", "geoanalytics"),
				System.getProperty("geoanalytics.db.password", "geoanalytics")));
		return factory;
	}

	@Bean
	public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		// This manager is bound to the same factory, so a transaction and the injected
		// EntityManager share one persistence context.
		return new JpaTransactionManager(entityManagerFactory);
	}
}
