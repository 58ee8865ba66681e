// Stand-in for the maker's shared library (not published): the same JSON helper as
// shared.core.util.JsonUtil, under the name that JokeNotification uses.
package lib.common.util

typealias JsonUtils = shared.core.util.JsonUtil
