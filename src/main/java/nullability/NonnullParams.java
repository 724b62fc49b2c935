package nullability;

import javax.annotation.ParametersAreNonnullByDefault;

import meta.NullabilityMarker;

/**
 * ParametersAreNonnullByDefault：默认参数为非空, 用来代替手动为参数注解@Nonnull
 */

@NullabilityMarker
@ParametersAreNonnullByDefault
public interface NonnullParams {
}
