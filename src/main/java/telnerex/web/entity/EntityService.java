package telnerex.web.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ApplicationScoped;

/** The entities read from the backend, kept in a cache that the refresh methods drop. */
@ApplicationScoped
public class EntityService {
	private final Map<Integer, Object> subclients = new ConcurrentHashMap<>();

	/** Drops the cached subclient, so that its next read sees its new schedules. */
	public void refreshSubclient(Integer subclientId) {
		subclients.remove(subclientId);
	}
}
