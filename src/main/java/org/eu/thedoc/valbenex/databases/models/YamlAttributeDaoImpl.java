package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;

@SuppressWarnings("unchecked")
public final class YamlAttributeDaoImpl implements YamlAttributeDao {
	public final AppDatabase_Impl __db;
	public final NotificationOrYamlAttributeInsertionAdapter __insertionAdapterOfYamlAttributeModel;
	public final ModelDeletionAdapter __deletionAdapterOfYamlAttributeModel;
	
	public YamlAttributeDaoImpl(AppDatabase_Impl database) {
		this.__db = database;
		this.__insertionAdapterOfYamlAttributeModel = new NotificationOrYamlAttributeInsertionAdapter(1);
		this.__deletionAdapterOfYamlAttributeModel = new ModelDeletionAdapter(1);
	}
	
	/**
	 * Pages through all attributes sorted by name, so page contents follow name order.
	 */
	@Override
	public final v1.r1_2<Integer, YamlAttributeModel> getPagedAll() {
		final y1.k0_2 _rawSql = new y1.k0_2();
		final String _sql = "SELECT * FROM yamlattributemodel ORDER by name";
		final y1.l0_2 _statement = new y1.l0_2(_sql, _rawSql);
		final String[] _tableNames = {"yamlattributemodel"};
		return new c2.i_2<YamlAttributeModel>(_statement, __db, _tableNames) {
			@Override
			public final Object f(y1.l0_2 query,
					int limit, ee.e_2<? super List<? extends YamlAttributeModel>> continuation) {
				final AppDatabase_Impl _db = __db;
				return f2.b_2.g(continuation,
						new RepoModelQuery(query, 1),
						_db,
						true,
						true);
			}
		};
	}
	
	@Override
	public final int delete(Object object) {
		final YamlAttributeModel yamlAttributeModel = (YamlAttributeModel) object;
		// Writes here pass false as the second argument and reads pass true. Keep that pairing
		// when adding methods.
		return (Integer) f2.b_2.f(__db, false, true, new RecordDeletion(this, yamlAttributeModel, 1));
	}
	
	@Override
	public final int deleteAllModels(List<YamlAttributeModel> objects) {
		return (Integer) f2.b_2.f(__db, false, true, new BulkUpdateTransaction(this, objects));
	}
	
	@Override
	public final List<YamlAttributeModel> getAll() {
		return (List<YamlAttributeModel>) f2.b_2.f(__db, true, false, new YamlAttributeQuery());
	}
	
	@Override
	public final long insert(Object object) {
		final YamlAttributeModel yamlAttributeModel = (YamlAttributeModel) object;
		// The cast unboxes the value produced by the insert into a primitive long.
		return (Long) f2.b_2.f(__db, false, true, new TransactionRunner(this, yamlAttributeModel, 2));
	}
	
	@Override
	public final List<Long> insertAll(List<YamlAttributeModel> objects) {
		return (List<Long>) f2.b_2.f(__db, false, true, new TransactionFunction(this, objects, 2));
	}
	
	@Override
	public final y1.g0_2 observeAll() {
		// Watches only the yamlattributemodel table.
		return __db.j().b(new String[] {"yamlattributemodel"}, true, new YamlAttributeByNameQuery());
	}
	
	@Override
	public final YamlAttributeModel getById(int id) {
		// Returns null when no attribute has this id.
		return (YamlAttributeModel) f2.b_2.f(__db, true, true, new YamlAttributeByIdQuery(id));
	}
}
