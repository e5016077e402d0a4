package telnerex.web.core;

import javax.enterprise.context.ApplicationScoped;

/** The application's shared cache service; its callers use no member of it yet. */
@ApplicationScoped
public class CacheService {
}
