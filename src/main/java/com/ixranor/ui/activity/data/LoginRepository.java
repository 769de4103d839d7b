/*
 * Holds the logged-in user in memory and sends login and logout to a single data source. A
 * successful login result caches its user, logout clears it, and isLoggedIn reports whether one is
 * cached.
 */
package com.ixranor.ui.activity.data;

import com.ixranor.ui.activity.data.model.LoggedInUser;

public class LoginRepository {

    private static volatile LoginRepository instance;

    private LoginDataSource dataSource;

    private LoggedInUser user = null;

    // private constructor : singleton access
    private LoginRepository(LoginDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Only the data source given on the first call is kept; later calls return the same instance
     * and ignore their argument.
     */
    public static LoginRepository getInstance(LoginDataSource dataSource) {
        if (instance == null) {
            instance = new LoginRepository(dataSource);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public void logout() {
        user = null;
        dataSource.logout();
    }

    private void setLoggedInUser(LoggedInUser user) {
        this.user = user;
    }

    /**
     * 登录方法
     */
    public Result<LoggedInUser> login(String phone, String password) {
        // handle login
        Result<LoggedInUser> result = dataSource.login(phone, password);
        // Failed results are returned without touching the cached user.
        if (result instanceof Result.Success) {
            setLoggedInUser(((Result.Success<LoggedInUser>) result).getData());
        }
        return result;
    }
}
