package org.cytato.common.scope.api;

/**
 * Holds the current scope (the tenant a caller works for), per thread and the threads it starts.
 */
public class ScopeProvider {

	public static final ScopeProvider instance = new ScopeProvider();

	private final InheritableThreadLocal<String> scope = new InheritableThreadLocal<String>();

	public String get() {
		return scope.get();
	}

	public void set(String scope) {
		this.scope.set(scope);
	}
}
