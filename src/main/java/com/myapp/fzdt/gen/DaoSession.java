/*
 * Holds one DAO per entity type for a single session, each built on its own copy of the master's
 * table configuration.
 */
package com.myapp.fzdt.gen;

import java.util.Map;

import com.myapp.fzdt.bean.AccountBook;
import com.myapp.fzdt.bean.NfcCard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig identityScopeAccountBook;
    private final DaoConfig identityScopeNfc;

    private final AccoutBookBeanDao accountBookBeanDao;
    private final NFCBeanDao nfcBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity-scope cache separate; initializing the shared
        // config instead would make every session see the same cached entities.
        identityScopeAccountBook = daoConfigMap.get(AccoutBookBeanDao.class).clone();
        identityScopeAccountBook.initIdentityScope(type);

        identityScopeNfc = daoConfigMap.get(NFCBeanDao.class).clone();
        identityScopeNfc.initIdentityScope(type);

        accountBookBeanDao = new AccoutBookBeanDao(identityScopeAccountBook, this);
        nfcBeanDao = new NFCBeanDao(identityScopeNfc, this);

        // Registering by entity class lets the base session's generic insert, update and load
        // methods route an AccountBook or NfcCard to its DAO.
        registerDao(AccountBook.class, accountBookBeanDao);
        registerDao(NfcCard.class, nfcBeanDao);
    }

    public AccoutBookBeanDao getAccountBookBeanDao() {
        return accountBookBeanDao;
    }

    public NFCBeanDao getNfcBeanDao() {
        return nfcBeanDao;
    }

}
